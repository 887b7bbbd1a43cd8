package com.fenrivio.textrecognize

import androidx.annotation.Keep

@Keep
class Tag
