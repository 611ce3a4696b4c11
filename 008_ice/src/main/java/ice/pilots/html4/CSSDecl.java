package ice.pilots.html4;

/**
 * One declaration: a property id, the kind of its value and the value; declarations of a block
 * are chained through next.
 */
class CSSDecl {
    int id;
    /**
     * A keyword id with a null value, or one of the negative value kinds in CSSLookup.
     */
    int type;
    Object value;
    CSSDecl next;

    CSSDecl(int id, int type, Object value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }
}
