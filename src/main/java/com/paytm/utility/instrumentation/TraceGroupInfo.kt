package com.paytm.utility.instrumentation

/**
 * Group and flow names used to build a new trace's info.
 */
class TraceGroupInfo(val groupName: String, val flowName: String)
