package verify

typealias ActivationCheck = directory.DirectorySync
