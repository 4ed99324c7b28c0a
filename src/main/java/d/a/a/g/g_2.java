package d.a.a.g;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class g_2 extends com.googlecode.mp4parser.AbstractContainerBox implements b_2 {
    private int j;
    private int k;

    public g_2() {
        super("dref");
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(getHeader());
        ByteBuffer bb = ByteBuffer.allocate(8);
        com.coremedia.iso.IsoTypeWriter.writeUInt8(bb, j);
        com.coremedia.iso.IsoTypeWriter.writeUInt24(bb, k);
        com.coremedia.iso.IsoTypeWriter.writeUInt32(bb, getBoxes().size());
        // Rewind so the write starts from the first of the 8 bytes just filled.
        writableByteChannel.write((ByteBuffer) ((Buffer) bb).rewind());
        writeContainer(writableByteChannel);
    }

    @Override
    public long getSize() {
        // The added 8 bytes are the buffer written in getBox. For example, getContainerSize() = 20 gives 28, and an
        // 8-byte header makes 36.
        long size = getContainerSize() + 8L;
        // header is 8 bytes, or 16 when a 64-bit size is needed
        return size + (!largeBox && 8L + size < 4294967296L ? 8 : 16);
    }
}
