package protobuf.doubles;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class DoublePair extends
        GeneratedMessageLite<DoublePair, DoublePair.Builder> implements
        DoublePairOrBuilder {
  private DoublePair() {
  }
  private double first_;
  /**
   * <code>double first = 1;</code>
   */
  public double getFirst() {
    return first_;
  }
  /**
   * <code>double first = 1;</code>
   */
  private void setFirst(double value) {
    
    first_ = value;
  }

  private double second_;
  /**
   * <code>double second = 2;</code>
   */
  public double getSecond() {
    return second_;
  }
  /**
   * <code>double second = 2;</code>
   */
  private void setSecond(double value) {
    
    second_ = value;
  }

  /**
   * Proto3 omits fields equal to zero. -0.0 compares equal to 0 and is skipped too, while NaN is
   * written.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (first_ != 0) {
      output.writeDouble(1, first_);
    }
    if (second_ != 0) {
      output.writeDouble(2, second_);
    }
  }

  public int getSerializedSize() {
    // -1 means not yet computed. Caching is valid only because built messages are not changed
    // afterwards; builders copy before they set a field.
    int memoizedSerializedSize = this.memoizedSerializedSize;
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }

    int size = 0;
    if (first_ != 0) {
      // 1 tag byte plus 8 fixed bytes makes 9 per field, so 18 when both fields are set.
      size += CodedOutputStream
        .computeDoubleSize(1, first_);
    }
    if (second_ != 0) {
      size += CodedOutputStream
        .computeDoubleSize(2, second_);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  public static DoublePair getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    // The builder starts from the shared default; its setters copy before writing, so the default
    // itself is never changed.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Parser<DoublePair> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        DoublePair, Builder> implements
      DoublePairOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>double first = 1;</code>
     */
    public Builder setFirst(double value) {
      copyOnWrite();
      ((DoublePair) instance).setFirst(value);
      return this;
    }

    /**
     * <code>double second = 2;</code>
     */
    public Builder setSecond(double value) {
      copyOnWrite();
      ((DoublePair) instance).setSecond(value);
      return this;
    }
  }

  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DoublePair();
      }
      // Any non-null result reports the message as initialized.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        DoublePair other = (DoublePair) arg1;
        first_ = visitor.visitDouble(first_ != 0, first_,
            other.first_ != 0, other.first_);
        second_ = visitor.visitDouble(second_ != 0, second_,
            other.second_ != 0, other.second_);
        MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag is field number << 3 | wire type: (1 << 3) | 1 = 9, where wire type 1 is a
              // fixed 64-bit value.
              case 9: {
                first_ = input.readDouble();
                break;
              }
              // (2 << 3) | 1 = 17.
              case 17: {
                second_ = input.readDouble();
                break;
              }
              default: {
                // A false result from skipField ends parsing, like an end tag.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly merged message is attached to the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM falls through to here after its loop and returns the default instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: PARSER is volatile, so a parser created under the lock is seen
        // fully built by other threads.
        Parser<DoublePair> parser = PARSER;
        if (parser == null) {
          synchronized (DoublePair.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new DefaultInstanceBasedParser<DoublePair>(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final DoublePair DEFAULT_INSTANCE;
  static {
    // Made immutable inside the static block, before any other code can reach it.
    DEFAULT_INSTANCE = new DoublePair();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile Parser<DoublePair> PARSER;

}
