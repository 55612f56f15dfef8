// Stand-in for the game's packet codec.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public record class_9139<B, V>(Function<B, V> decode, BiConsumer<B, V> encode) {
	/** A codec for a record of one field: the field goes through codec, and back through the constructor. */
	public static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> getter, Function<T1, C> constructor) {
		return new class_9139<>(buffer -> constructor.apply(codec.decode.apply(buffer)),
				(buffer, value) -> codec.encode.accept(buffer, getter.apply(value)));
	}
}
