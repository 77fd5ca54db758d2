package update

typealias UpdateFailed = app.zenveren.installer.Failed
