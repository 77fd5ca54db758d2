package ui

typealias ItemKeySelector = app.zenveren.ui3.ItemKeySelector
