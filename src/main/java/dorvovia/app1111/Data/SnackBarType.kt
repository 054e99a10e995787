package dorvovia.app1111.Data

/** Kind of a snackbar message, which sets its colour. */
enum class SnackBarType { SUCCESS, WARNING, ERROR }
