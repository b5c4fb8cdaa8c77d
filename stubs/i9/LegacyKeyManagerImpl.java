package i9;

import com.google.crypto.tink.proto.KeyData.KeyMaterialType;

/**
 * Stand-in for the key library's key manager for keys kept as proto serializations of one type.
 */
public final class LegacyKeyManagerImpl {

    public final String typeUrl;
    public final Class primitiveClass;
    public final KeyMaterialType keyMaterialType;

    public LegacyKeyManagerImpl(String typeUrl, Class primitiveClass, KeyMaterialType keyMaterialType) {
        this.typeUrl = typeUrl;
        this.primitiveClass = primitiveClass;
        this.keyMaterialType = keyMaterialType;
    }
}
