package com.zenvarel.hortuslogbook.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Writes a date as its ISO text ("2024-03-15"). Reads that text, and also the epoch milliseconds
 * that the 6->7 migration copied as JSON numbers from the old INTEGER period columns (read in the
 * device's time zone, as the app turns dates into milliseconds).
 */
object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.zenvarel.hortuslogbook.LocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): LocalDate {
        if (decoder !is JsonDecoder) return LocalDate.parse(decoder.decodeString())
        val value = decoder.decodeJsonElement().jsonPrimitive
        return if (value.isString) LocalDate.parse(value.content)
        else Instant.ofEpochMilli(value.long).atZone(ZoneId.systemDefault()).toLocalDate()
    }
}
