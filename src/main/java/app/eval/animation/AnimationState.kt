package app.eval.animation

/** Where an animation stands: the position interpolators read keyframes at. */
class AnimationState(val position: Float)
