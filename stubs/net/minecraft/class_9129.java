// Stand-in for the game's packet buffer: bytes written, then read back in order.
package net.minecraft;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

public class class_9129 {
	public final ByteArrayDataOutput out = ByteStreams.newDataOutput();
	private ByteArrayDataInput in;

	public ByteArrayDataInput in() {
		return in == null ? in = ByteStreams.newDataInput(out.toByteArray()) : in;
	}
}
