package shared

/** The call picker's contact rows: RenderAction kind 3. */
typealias ContactRows = app.actions.RenderAction
