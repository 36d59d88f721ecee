/*
 * Declares the enum MyIdBuildMode with two constants, DEBUG and PRODUCTION.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdBuildMode { DEBUG, PRODUCTION }
