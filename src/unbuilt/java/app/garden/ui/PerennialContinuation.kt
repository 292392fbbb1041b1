package app.garden.ui

suspend fun PerennialDeleter.resumeReplacePerennialFile(): Result<CsvResult> {
    // Both arguments are passed as null, and the Result is returned unchanged.
    return replacePerennialFile(null, null)
}
