/*
 * Makes PinInput from app.zenveren.ui3 usable under the app.call2 package.
 */
package app.call2

typealias PinInput = app.zenveren.ui3.PinInput
