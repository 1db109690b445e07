package com.belvolor.lawyer.ui;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.BootstrapActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object and its dependencies in an object graph.
 */
public final class TagsActivity$$InjectAdapter extends Binding<TagsActivity> implements Provider<TagsActivity>, MembersInjector<TagsActivity> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<BootstrapActivity> supertype;

  public TagsActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix. The false
    // flag means not a singleton, so each get() creates a fresh instance.
    super("com.belvolor.lawyer.ui.TagsActivity", "members/com.belvolor.lawyer.ui.TagsActivity", false, TagsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolved by key string, which must match the key BootstrapServiceProvider is provided under.
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.belvolor.BootstrapServiceProvider", TagsActivity.class, getClass().getClassLoader());
    // Requests the superclass's members binding so BootstrapActivity's own fields are injected
    // too.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.belvolor.common.activity.BootstrapActivity", TagsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather dependencies for this binding.
   *
   * @param getBindings       dependencies to be used to construct an instance of this object
   * @param injectMembersBindings dependencies needed to perform members injection on an
   *                              already-constructed instance of this object
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members injection needs dependencies, because the constructor takes none.
    injectMembersBindings.add(serviceProvider);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-constructed instance of {@code T}.  If parameterized
   * bindings (like {@code Map<K, V>}) are allowed to perform member injection,
   * their type parameters will be initialized before their members are
   * injected.
   */
  @Override
  public TagsActivity get() {
    TagsActivity result = new TagsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code t}.  Ignores
   * any fields or methods that were injected by this type's supertype, which
   * was injected separately using {@code supertypeBinding}.
   */
  @Override
  public void injectMembers(TagsActivity object) {
    // Sets this class's field, then delegates the inherited fields to the supertype binding.
    object.serviceProvider = serviceProvider.get();
    supertype.injectMembers(object);
  }
}
