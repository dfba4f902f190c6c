package services

/** The app-wide service the support module provides as a single instance. */
interface Service
