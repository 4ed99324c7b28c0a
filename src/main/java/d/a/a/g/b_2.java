/*
 * Box contract: write to a channel, take a parent, report byte size.
 */
package d.a.a.g;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface b_2 {

    void getBox(WritableByteChannel channel) throws IOException;

    void setParent(com.coremedia.iso.boxes.Container parent);

    long getSize();
}
