/*
 * Serializes Double values by passing them straight to the encoder's and decoder's double
 * primitives, under a descriptor named kotlin.Double.
 */
package serialization

import H4.e_2
import J4.m0_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor = m0_2("kotlin.Double", e_2.f)
    override fun serialize(encoder: Encoder, value: Double) = encoder.encodeDouble(value)
    override fun deserialize(decoder: Decoder): Double = decoder.decodeDouble()
}
