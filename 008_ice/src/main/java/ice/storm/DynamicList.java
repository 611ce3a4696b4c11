package ice.storm;

/**
 * A dynamic object whose numbered slots are the items of a list.
 */
public class DynamicList extends DynamicObject {
}
