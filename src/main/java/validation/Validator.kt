/*
 * Pairs each text check with the message to show when it fails, and nests concrete rules for blank
 * text, length limits, phone numbers, email shape, 15-digit card numbers with a Luhn checksum, and
 * dates. Each rule returns only a Boolean, so callers read errorMessage themselves when isValid is
 * false.
 */
package validation

import app.date.DateFormatter
import app.validation.PhoneValidator
import datetime.range.ValidationResult

/** A validation rule together with the message shown when a value fails it. */
interface Validator {
    val errorMessage: String
    fun isValid(value: String): Boolean

    class NotBlankValidator(override val errorMessage: String) : Validator {
        override fun isValid(value: String) = value.trim().isNotBlank()
    }

    class MinLengthValidator(
        private val minLength: Int,
        override val errorMessage: String
    ) : Validator {
        /**
         * Both length bounds are inclusive and count String chars as Kotlin reports them.
         */
        override fun isValid(value: String) = value.length >= minLength
    }

    class MaxLengthValidator(
        private val maxLength: Int,
        override val errorMessage: String
    ) : Validator {
        override fun isValid(value: String) = value.length <= maxLength
    }

    /** A mobile number as the client types it after the country prefix, by app.validation's rule. */
    class PhoneNumberValidator(override val errorMessage: String) : Validator {
        override fun isValid(value: String) = PhoneValidator().validate(value) is ValidationResult.Valid
    }

    class EmailValidator(override val errorMessage: String) : Validator {
        private val emailPattern =
            Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")

        override fun isValid(value: String) = value.matches(emailPattern)
    }

    class CardNumberValidator(override val errorMessage: String) : Validator {
        private val numberPattern = Regex("""^\d{15}$""")

        /**
         * The pattern admits exactly 15 digits, so the digit filter in passesLuhn removes nothing
         * on this path.
         */
        override fun isValid(value: String) = value.matches(numberPattern) && passesLuhn(value)

        /** Luhn checksum over the digits of [number]. */
        fun passesLuhn(number: String): Boolean {
            val digits = number.filter { it.isDigit() }
            if (digits.isEmpty()) return false
            val sum = digits.reversed().mapIndexed { index, c ->
                val d = c.digitToInt()
                // Every second digit from the right is doubled and reduced by 9 when above 9; for
                // 59, reversed to 9,5, the sum is 9 + (10 - 9) = 10, which passes.
                if (index % 2 == 1) d.times(2).run { if (this > 9) minus(9) else this } else d
            }.sum()
            return sum % 10 == 0
        }
    }

    /** Accepts a date whose year lies between 1920 and the year before the current one. */
    class YearValidator(override val errorMessage: String) : Validator {
        private val yearPattern =
            Regex("""\b(19[2-9]\d|20\d{2})-?(0[1-9]|1[0-2])-?(0[1-9]|[12]\d|3[01])\b""")

        /**
         * Read once per instance, so the upper limit stays fixed for that validator's lifetime.
         */
        private val maxYear = DateFormatter.getInstance().currentYear()

        override fun isValid(value: String): Boolean {
            // find searches anywhere in value and the dashes are optional, so "born 19850312" also
            // matches; the regex alone limits years to 1920-2099.
            val match = yearPattern.find(value) ?: return false
            return try {
                val y = match.groupValues[1].toInt()

                y in 1920..(maxYear - 1)
            } catch (e: Exception) {
                false
            }
        }
    }
}
