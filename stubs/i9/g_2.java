package i9;

/**
 * Stand-in for the key library's key manager for keys kept as proto serializations of one type.
 */
public final class g_2 {

    public final String typeUrl;
    public final Class primitiveClass;
    public final n9.u1 keyMaterialType;

    public g_2(String typeUrl, Class primitiveClass, n9.u1 keyMaterialType) {
        this.typeUrl = typeUrl;
        this.primitiveClass = primitiveClass;
        this.keyMaterialType = keyMaterialType;
    }
}
