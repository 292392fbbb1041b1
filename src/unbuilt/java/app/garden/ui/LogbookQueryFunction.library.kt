// Branches of LogbookQueryFunction kept out of the build, unchanged (this file is never compiled):
// kind 5 has no caller and builds a serializers module for an unidentified obfuscated type
// (h3.p_2 with serializer k3.a_2.a, most likely kotlinx.datetime.Instant, which this schema does
// not use) through the module builder's internals (M4.d_2); kinds 16 and 17 are library internals
// (f.g_2.k, kotlin.collections.c_2.c0) that no job calls.
            5 -> { // Json configuration with contextual serializers
                val builder = p0 as K4.g_2
                builder.c = true
                builder.f = true
                builder.a = true
                val module = M4.d_2(1)
                M4.d_2.h(module, LocalDate::class, M4.a_2(LocalDateSerializer))
                M4.d_2.h(module, h3.p_2::class, M4.a_2(k3.a_2.a))
                builder.k = M4.d_2(module.l, module.m, module.n, module.o, module.p)
                Unit
            }
            16 -> {
                f.g_2.k.invoke()
            }
            17 -> {
                kotlin.collections.c_2.c0(null, p0)
                // This branch never returns normally.
                throw NullPointerException()
            }
