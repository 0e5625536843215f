/*
 * Text constants for building and splitting lines; the split regex matches both LF and CRLF
 * breaks.
 */
package com.solvivik.sprinter.utils

const val EMPTY_VALUE :String = ""

const val SUFFIX_LINE_PRINT:String = "\n"

const val DELIMITER_SPACE_PRINT = " "

const val REGEX_SPLIT_LINES = "\\r?\\n"
const val DEFAULT_LENGTH = 0
