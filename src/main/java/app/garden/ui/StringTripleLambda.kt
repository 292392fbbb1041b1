/*
 * Packs three nullable strings, in order, into a Triple. It serves as the transform when three
 * settings flows are combined.
 */
package app.garden.ui

internal class StringTripleLambda :
    suspend (String?, String?, String?) -> Triple<String?, String?, String?> {

    override suspend fun invoke(
        first: String?,
        second: String?,
        third: String?
    ): Triple<String?, String?, String?> = Triple(first, second, third)
}
