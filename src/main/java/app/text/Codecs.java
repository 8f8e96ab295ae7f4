/*
 * Provides three shared codecs that read streams into ConfigNode or IndexedCollection wrappers and
 * write a wrapper's values back out: one YAML-style codec built on Engine, and two JSON codecs
 * that differ only in line width. The YAML codec builds its Engine on the first call to parse or
 * write and reuses it afterwards. Its loadMap and loadList go through parse and reject the other
 * shape. A top-level Map is wrapped as a ConfigNode and a top-level List as an IndexedCollection,
 * each with an empty name, and any other top-level value throws. Error texts are rebuilt at
 * runtime from constant arrays by decodeBytes.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

/**
 * Holds the shared Codec instances.
 */
@Deprecated
public class Codecs {

  /**
   * The two JSON codecs are assigned in the static block below, so all three fields are set once
   * class initialization finishes.
   */
  public static final Codec defaultCodec = new YamlCodec();
  public static final Codec compactCodec;
  public static final Codec prettyCodec;

  static {
    compactCodec = new JsonCodec(false);
    prettyCodec = new JsonCodec(true);
  }

  @Deprecated
  private static class YamlCodec implements Codec {

    private YamlCodec() {
    }

    /**
     * Null until initialize runs, then reused by every later parse and write on this instance.
     */
    private Engine engine;

    private void initialize() {

      // This early return lets parse and write call initialize every time while building the
      // engine only once.
      if (engine != null) return;

      // The dump settings are block style, an indent of 2 and sorted keys.
      Builder settings = new Builder();
      settings.setIndent(2);
      settings.setStyle(Builder.Mode.BLOCK);
      settings.setSorted(true);

      // Registers how each node type is represented when dumped.
      Representer repr = new Representer() {
        {
          // Wrapper types are dumped as their underlying map or list rather than as objects.
          // ConfigNode and Wrapper become block mappings typed with generatedPolicy, and
          // IndexedCollection becomes a block sequence typed with orderedPolicy.
          representers.put(ConfigNode.class,
                  (Representation) descriptor -> {
                    Map values = (Map) ((ConfigNode) descriptor).getValues();
                    return renderMap(typeOf(descriptor.getClass(), TypePolicies.generatedPolicy), values, Builder.Mode.BLOCK);
                  });

          representers.put(Wrapper.class,
                  (Representation) descriptor -> {
                    Map values = ((Wrapper) descriptor).toMap(false);
                    return renderMap(typeOf(descriptor.getClass(), TypePolicies.generatedPolicy), values, Builder.Mode.BLOCK);
                  });

          representers.put(IndexedCollection.class,
                  (Representation) descriptor -> {
                    List values = (List) ((IndexedCollection) descriptor).getValues();
                    return renderList(typeOf(descriptor.getClass(), TypePolicies.orderedPolicy), values, Builder.Mode.BLOCK);
                  });
        }
      };

      repr.configure(Builder.Mode.BLOCK);

      engine = new Engine(new Resolver(), repr, settings);
    }

    @Override
    public ConfigNode loadMap(@NonNull InputStream stream) {

      // This throws with its own message before the engine is touched.
      if (stream == null) throw new NullPointerException(nullStreamMessage());

      var wrapper = parse(stream);

      // parse returns only a ConfigNode or an IndexedCollection, so reaching the next line means
      // the document was a list. The message ends with the simple class name of its values.
      if (wrapper instanceof ConfigNode) return (ConfigNode) wrapper;

      StringBuilder message = new StringBuilder();
      message.append(mapErrorMessage());
      message.append(wrapper.getValues().getClass().getSimpleName());

      throw new AccessException(message.toString());
    }

    @Override
    public IndexedCollection loadList(@NonNull InputStream stream) {

      if (stream == null) throw new NullPointerException(nullStreamMessage());

      var wrapper = parse(stream);

      if (wrapper instanceof IndexedCollection)
        return (IndexedCollection) wrapper;

      StringBuilder message = new StringBuilder();
      message.append(listErrorMessage());
      message.append(wrapper.getValues().getClass().getSimpleName());

      throw new AccessException(message.toString());
    }

    @Override
    public FilterContext<?> parse(InputStream stream) {

      this.initialize();
      // load consumes the stream and yields the whole document as one object.
      Object document = engine.load(stream);

      if (document instanceof Map)
        return new ConfigNode(emptyString(), (Map) document);

      if (document instanceof List)
        return new IndexedCollection(emptyString(), (List) document);

      throw new AccessException(typeErrorMessage());
    }

    @Override
    public void write(FilterContext<?> wrapper, OutputStream outputStream) {

      this.initialize();

      // With no charset given, the writer encodes with the platform default.
      OutputStreamWriter writer = new OutputStreamWriter(outputStream);

      engine.dump(wrapper.getValues(), writer);
    }

    // Splits each constant, xored with the mask, into its eight bytes, lowest first.
    private static byte[] decodeBytes(long[] __constants, long __mask)
    {
      // Each long yields eight bytes, so five constants give 40 bytes, which callers then cut to
      // the message length.
      byte[] __bytes = new byte[__constants.length * 8];

      for(var i = 0; i < __constants.length; ++i)
        for(var j = 0; j < 8; ++j)
          __bytes[i * 8 + j] = (byte)((__constants[i] ^ __mask) >> j * 8 & 0xff);

      return __bytes;
    }

    private static String emptyString() {
      // Every wrapper built by parse gets this empty name.
      return new String();
    }

    private static String mapErrorMessage() {
      long[] __constants = new long[] { -2737640025053037738L, -7054915591995175373L, -2663628878310970271L, -3385679246603295106L, -4727505799912217753L };
      // The five constants give 40 bytes, and copyOf keeps the first 34. The String constructor
      // decodes them with the default charset.
      byte[] __bytes = Arrays.copyOf(decodeBytes(__constants, -4727505799912226029L), 34);
      return new String(__bytes, 0, 34);
    }

    private static String nullStreamMessage() {
      long[] __constants = new long[] { -4935109575757580772L, -5440144184498310393L, -5796704586798320040L, -5288710647312386047L, -2670679042403379175L };
      byte[] __bytes = Arrays.copyOf(decodeBytes(__constants, -2670679042403379083L), 33);
      return new String(__bytes, 0, 33);
    }

    private static String typeErrorMessage() {
      long[] __constants = new long[] { 8503719656066895444L, 3682902127989933163L, 8224138866031119976L, 6919339893216739702L, 1400376322612568434L };
      byte[] __bytes = Arrays.copyOf(decodeBytes(__constants, 1400376322612568326L), 33);
      return new String(__bytes, 0, 33);
    }

    private static String listErrorMessage() {
      long[] __constants = new long[] { 1186654236310261755L, 536917549781449630L, 1763022548131595678L, 1383325998705629915L, 8363927635200066513L };
      byte[] __bytes = Arrays.copyOf(decodeBytes(__constants, 8363927635197966270L), 35);
      return new String(__bytes, 0, 35);
    }

  }

  @Deprecated
  private static class JsonCodec implements Codec {

    private final boolean pretty;

    private JsonCodec(boolean pretty) {
      this.pretty = pretty;
    }

    @Override
    public void write(FilterContext<?> wrapper, OutputStream outputStream)
            throws IOException {

      // 0 when pretty, -1 otherwise
      int lineWidth = (pretty ? 1 : 0) - 1;
      // lineWidth is 0 for the pretty codec and -1 for the compact one, and it is passed to
      // JsonSupport.write unchanged.
      OutputStreamWriter writer =
              new OutputStreamWriter(outputStream);

      JsonSupport.write(wrapper.getValues(), writer, lineWidth);
      // The writer is never closed, so this flush is what moves its buffered characters into
      // outputStream.
      writer.flush();
    }

    @Override
    public FilterContext<?> parse(InputStream stream) {

      InputStreamReader reader = new InputStreamReader(stream);
      Object document = JsonSupport.read(reader);

      // A ConfigReader result is converted with toMap, and a ListNode result with toList, before
      // wrapping.
      if (document instanceof ConfigReader)
        return new ConfigNode(
                emptyString(), ((ConfigReader) document).toMap());

      if (document instanceof ListNode)
        return new IndexedCollection(
                emptyString(), ((ListNode) document).toList());

      // Any other result throws a plain RuntimeException, where the YAML codec throws
      // AccessException.
      throw new RuntimeException(unsupportedMessage());
    }

    private static String unsupportedMessage() {
      long[] __constants = new long[] { 9030691187308721004L, 8958613802414209881L, 8943359242432051294L, 1401575921216336462L };
      // The four constants give 32 bytes, and copyOf keeps the first 30.
      byte[] __bytes = Arrays.copyOf(decodeBytes(__constants, 1401483342506562108L), 30);
      return new String(__bytes, 0, 30);
    }

    private static String emptyString() {
      return new String();
    }

    // Splits each constant, xored with the mask, into its eight bytes, lowest first.
    private static byte[] decodeBytes(long[] __constants, long __mask)
    {
      // This matches YamlCodec.decodeBytes, so the same constants and mask give the same bytes.
      byte[] __bytes = new byte[__constants.length * 8];

      for(var i = 0; i < __constants.length; ++i)
        for(var j = 0; j < 8; ++j)
          __bytes[i * 8 + j] = (byte)((__constants[i] ^ __mask) >> j * 8 & 0xff);

      return __bytes;
    }
  }
}
