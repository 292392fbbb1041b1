// Library-internal branch of HarvestLookup (kotlin.text prependIndent's line mapper, decompiled),
// kept here unchanged; it is never compiled. It used app.util.LogFormatter and app.util.StringChecks.
        else -> {
            // Blank lines are padded up to the prefix, other lines get the prefix prepended.
            var input = p1 as String
            if (StringChecks.isBlank(input)) {
                // Blank input shorter than the prefix becomes the prefix; longer blank input is
                // kept unchanged.
                if (input.length < text.length) {
                    input = text
                }
            } else {
                input = LogFormatter.concat(text, input)
            }
            input
        }
