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
public final class RedPackageActivity$$InjectAdapter extends Binding<RedPackageActivity> implements Provider<RedPackageActivity>, MembersInjector<RedPackageActivity> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<BootstrapActivity> supertype;

  public RedPackageActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix. The false
    // flag marks it as not a singleton, so each get() builds a new instance.
    super("com.belvolor.lawyer.ui.RedPackageActivity", "members/com.belvolor.lawyer.ui.RedPackageActivity", false, RedPackageActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Looked up by key string, which must equal the key under which BootstrapServiceProvider is
    // provided.
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.belvolor.BootstrapServiceProvider", RedPackageActivity.class, getClass().getClassLoader());
    // Uses the superclass's members key, so fields declared on BootstrapActivity are injected as
    // well.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.belvolor.common.activity.BootstrapActivity", RedPackageActivity.class, getClass().getClassLoader(), false, true);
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
    // Only members injection has dependencies, because construction uses the no-arg constructor.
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
  public RedPackageActivity get() {
    RedPackageActivity result = new RedPackageActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code t}.  Ignores
   * any fields or methods that were injected by this type's supertype, which
   * was injected separately using {@code supertypeBinding}.
   */
  @Override
  public void injectMembers(RedPackageActivity object) {
    // This class's field is set first, then the superclass's fields through the supertype binding.
    object.serviceProvider = serviceProvider.get();
    supertype.injectMembers(object);
  }
}
