/*
 * Writes each PeriodType as a plain JSON string holding its constant name, and reads it back by
 * that name.
 */
package serializers

import app.domain.PeriodType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A period type as its name, the key the periods JSON holds ("SOWING").
 */
object PeriodTypeSerializer : KSerializer<PeriodType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("serializers.PeriodType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: PeriodType) = encoder.encodeString(value.name)

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for any string that names no
     * constant, so an unknown key fails the whole decode.
     */
    override fun deserialize(decoder: Decoder): PeriodType = PeriodType.valueOf(decoder.decodeString())
}
