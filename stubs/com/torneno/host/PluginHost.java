// Platform stand-in: the host: starts the plug-in's Spring context and calls httpQuery.
package com.torneno.host;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.connectors.http.HttpConnectorSpringConfig;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.security.external.InMemorySecureCredentialsStore;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.security.external.SecureCredentialsStore;

import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class PluginHost {

    private PluginHost() {
    }

    /** The plug-in's context beside the platform's beans, for calls made as the given user. */
    public static AnnotationConfigApplicationContext start(SecureCredentialsStore secureCredentialsStore, String username) {
        final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(ApplicationContextHolder.class);
        context.registerBean(ServiceContextProvider.class, () -> new ServiceContextProvider(new ServiceContext(username)));
        context.registerBean(SecureCredentialsStore.class, () -> secureCredentialsStore);
        context.register(HttpConnectorSpringConfig.class);
        context.refresh();
        return context;
    }

    /** Calls the reaction keyed httpQuery with each argument as a Value. */
    public static Value httpQuery(AnnotationConfigApplicationContext context, Object... args) {
        final ReactionFunction reaction = context.getBeansOfType(ReactionFunction.class).values().stream()
                .filter(function -> "httpQuery".equals(function.getKey())).findFirst().orElseThrow();
        return reaction.activate(Arrays.stream(args).map(Value::new).toArray(Value[]::new));
    }

    /** Arguments: endpoint, method and an optional body. */
    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = start(new InMemorySecureCredentialsStore(), System.getProperty("user.name"))) {
            System.out.println(httpQuery(context, args[0], args[1], new Object[0], new Object[0], null,
                    args.length > 2 ? args[2] : null));
        }
    }
}
