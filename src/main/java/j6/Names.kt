/*
 * Short names for Room's open delegate and its validation result.
 */
package j6

typealias y_2 = androidx.room.RoomOpenDelegate.ValidationResult

typealias z_2 = androidx.room.RoomOpenDelegate
