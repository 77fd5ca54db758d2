/*
 * The updater's idle state under a name in the installer package.
 */
package installer

typealias UpdateIdle = app.zenveren.installer.UpdateState.Idle
