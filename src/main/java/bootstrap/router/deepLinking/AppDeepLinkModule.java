package bootstrap.router.deepLinking;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * DeepLinkDispatch module: the annotation processor collects the @DeepLink methods of this
 * source set (LinkFactoryActivity's) into the generated AppDeepLinkModuleLoader, which the
 * generated DeepLinkDelegate reads.
 */
@DeepLinkModule
public class AppDeepLinkModule {
}
