package com.mobile.shannon.base.utils

/** Other names for ToastUtil. */
typealias ToastUtils = ToastUtil

typealias ToastHelper = ToastUtil
