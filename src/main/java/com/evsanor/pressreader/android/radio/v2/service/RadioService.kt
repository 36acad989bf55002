package com.evsanor.pressreader.android.radio.v2.service

/**
 * Each command's string value equals its constant name, so the two must stay identical when
 * renamed.
 */
const val COMMAND_INIT_RADIO_PROVIDER = "COMMAND_INIT_RADIO_PROVIDER"

const val COMMAND_TTS_INSTALLED = "COMMAND_TTS_INSTALLED"

const val COMMAND_TTS_FORCE_ENGLISH = "COMMAND_TTS_FORCE_ENGLISH"
