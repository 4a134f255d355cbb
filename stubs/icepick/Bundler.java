// Stand-in for Icepick (not served): the type of a custom field bundler, as the $$Icepick helpers name it.
package icepick;

/**
 * Empty here, unlike Icepick's Bundler, which declares put and get.
 */
public interface Bundler<T> {
}
