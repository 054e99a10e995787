package com.lorderel.CustomLib.framework

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's activities; helpers take it where they need a lifecycle and a context. */
open class BaseActivity : AppCompatActivity()
