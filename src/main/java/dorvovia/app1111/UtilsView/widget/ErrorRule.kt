package dorvovia.app1111.UtilsView.widget

/** A validation rule of [CustomEditText]: when [isError] holds for the text, [message] is shown. */
class ErrorRule(val isError: (String) -> Boolean, val message: String)
