// Stand-in for Jenkins core's hudson.model.AbstractDescribableImpl.
package hudson.model;

public abstract class AbstractDescribableImpl<T> {
}
