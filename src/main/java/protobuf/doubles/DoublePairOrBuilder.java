package protobuf.doubles;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds no members; lets DoublePair and its Builder share one read interface.
 */
public interface DoublePairOrBuilder extends
    MessageLiteOrBuilder {
}
