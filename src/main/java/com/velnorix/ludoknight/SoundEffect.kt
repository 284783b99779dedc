package com.velnorix.ludoknight

/**
 * Each effect is played from sounds/<name in lower case>.wav.
 */
enum class SoundEffect { TOUCH, DICE, CUT, FINAL, RIGHT, CLICK }
