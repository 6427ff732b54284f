package app.crawler;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.SerializerFactory;

/**
 * Websocket session.
 */
public class WebSocketSession {

  private static final Logger logger = Logger.getLogger(WebSocketSession.class.getName());

  private WebSocketFrameInputStream frameStream;
  private Hessian2Input hessianInput;

  public WebSocketSession(InputStream is) {
    frameStream = new WebSocketFrameInputStream(is);

    hessianInput = new Hessian2Input(frameStream);
  }

  public void setSerializerFactory(SerializerFactory factory) {
    hessianInput.setSerializerFactory(factory);
  }

  public boolean hasAvailableData() {
    WebSocketFrameInputStream s = frameStream;
    return s != null && s.hasAvailable();
  }

  public Hessian2Input readFrame() throws IOException {
    // References and buffer are reset for each frame so Hessian state never carries over from the
    // previous frame.
    if (frameStream.advanceToFrame()) {
      hessianInput.resetReferences();
      hessianInput.resetBuffer();
      return hessianInput;
    }
    return null;
  }

  public void skipFrame() throws IOException {
    frameStream.skipRemaining();
    hessianInput.resetBuffer();
  }

  public Hessian2Input getHessianInput() {
    return hessianInput;
  }

  public Object readFramePayload() throws IOException {
    frameStream.advanceToFrame();

    Object payload = hessianInput.readStreamingObject();

    // Discards unread bytes up to the packet's zero-length terminator, so the next advanceToFrame
    // starts at a header.
    frameStream.skipRemaining();

    return payload;
  }

  public void finishFrames() throws IOException {
    hessianInput.close();
  }

  static class WebSocketFrameInputStream extends InputStream {

    private InputStream source;
    private int remainingInFrame;
    private boolean endOfStream;

    WebSocketFrameInputStream(InputStream in) {
      source = in;
    }

    public boolean hasAvailable() {
      try {
        return source != null && source.available() > 0;
      } catch (IOException e) {
        logger.log(Level.FINER, e.toString(), e);
        // On an I/O error this reports data as available, so the caller's next read meets the
        // error.
        return true;
      }
    }

    public boolean advanceToFrame() throws IOException {
      // Zero-length chunks are packet terminators. They are skipped until a chunk with data or the
      // end of the source.
      do {
        endOfStream = false;
        remainingInFrame = readFrameLength(source);
      } while (remainingInFrame == 0);

      return remainingInFrame > 0;
    }

    /**
     * Skip any frames remaining in the current packet
     */
    public void skipRemaining() throws IOException {
      while (! endOfStream) {
        if (remainingInFrame <= 0)
          remainingInFrame = readFrameLength(source);

        if (remainingInFrame > 0) {
          source.skip(remainingInFrame);
          remainingInFrame = 0;
        }
      }
    }

    public int read() throws IOException {
      // After a packet's terminator, advanceToFrame must be called before reading again.
      if (endOfStream)
        throw new IllegalStateException();

      InputStream is = source;

      // A packet may span several chunks. Reading moves on to the next chunk header until a zero
      // length ends the packet.
      if (remainingInFrame == 0) {
        remainingInFrame = readFrameLength(is);
        if (remainingInFrame <= 0)
          return -1;
      }

      remainingInFrame--;

      return is.read();
    }

    public int read(byte []buffer, int offset, int length) throws IOException {
      if (endOfStream)
        throw new IllegalStateException();

      InputStream is = source;

      if (remainingInFrame <= 0) {
        remainingInFrame = readFrameLength(is);
        if (remainingInFrame <= 0)
          return -1;
      }

      // The read is capped at the chunk's remaining bytes, so it never consumes the next header.
      int sublen = remainingInFrame;

      if (length < sublen)
        sublen = length;

      sublen = is.read(buffer, offset, sublen);

      if (sublen < 0)
        return -1;

      remainingInFrame -= sublen;

      return sublen;
    }

    private int readFrameLength(InputStream is) throws IOException {
      if (endOfStream)
        return -1;

      int ch = is.read();

      if (ch < 0) {
        endOfStream = true;

        return -1;
      }

      // Every chunk must start with a byte that has 0x80 set. Otherwise up to 256 available bytes
      // are copied into the error for context.
      if ((ch & 0x80) != 0x80) {
        int count = 256;

        StringBuilder sb = new StringBuilder();
        int next;
        for (; count-- > 0 && is.available() > 0 && (next = is.read()) >= 0; ) {
          sb.append((char) next);
        }

        throw new IllegalStateException("WebSocket binary must begin with a 0x80 packet at 0x"
            + Integer.toHexString(ch) + " (" + (char) ch + ")" + " context[" + sb + "]");
      }

      int length = 0;

      // The length is base-128, high digit first, and a set high bit means more bytes follow. For
      // example, 0x81 0x00 gives (1 << 7) + 0 = 128.
      while ((ch = is.read()) >= 0) {
        length = ((length << 7) + (ch & 0x7f));

        if ((ch & 0x80) == 0) {
          // Here endOfStream marks the end of the current packet, not of the source.
          if (length == 0)
            endOfStream = true;

          return length;
        }
      }

      endOfStream = true;

      return -1;
    }
  }
}
