package d.a.a.g;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class g_2 extends d.c.a.b_2 implements b_2 {
    private int j;
    private int k;

    public g_2() {
        super("dref");
    }

    @Override
    public void a(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(k());
        ByteBuffer bb = ByteBuffer.allocate(8);
        d.a.a.e_2.i(bb, j);
        d.a.a.e_2.f(bb, k);
        d.a.a.e_2.g(bb, e().size());
        // Rewind so the write starts from the first of the 8 bytes just filled.
        writableByteChannel.write((ByteBuffer) ((Buffer) bb).rewind());
        h(writableByteChannel);
    }

    @Override
    public long getSize() {
        // The added 8 bytes are the buffer written in a. For example, f() = 20 gives 28, and an
        // 8-byte header makes 36.
        long size = f() + 8L;
        // header is 8 bytes, or 16 when a 64-bit size is needed
        return size + (!i && 8L + size < 4294967296L ? 8 : 16);
    }
}
