/*
 * Calls replacePerennialFile with both arguments null and returns its Result unchanged.
 */
package app.garden.ui

suspend fun PerennialRepository.resumeReplacePerennialFile(): Result<CsvResult> {
    return replacePerennialFile(null, null)
}
