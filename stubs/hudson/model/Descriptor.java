// Stand-in for Jenkins core's hudson.model.Descriptor.
package hudson.model;

public abstract class Descriptor<T> {
    public abstract String getDisplayName();
}
