package com.fenrivio.core

import android.app.Application

/**
 * The application that the library's calls are made on.
 */
open class HaveFun : Application()
