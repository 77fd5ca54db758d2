package app.zenveren.ui3

/** A list row's key (kind 7 a contact, 6 a group member): [PropertyGetter] under the name ActionDispatcher2 gives it. */
typealias RowKeyLambda = PropertyGetter
