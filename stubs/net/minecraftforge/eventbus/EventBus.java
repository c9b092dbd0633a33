// Stand-in for Forge's event bus: calls each registered static @SubscribeEvent method whose parameter type matches the event.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final Set<Method> ouvintes = new LinkedHashSet<>();

    public void register(Class<?> classe) {
        for (Method m : classe.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == 1) {
                ouvintes.add(m);
            }
        }
    }

    /** Returns true when a listener cancelled the event; a cancelled event reaches no further listener. */
    public boolean post(Event evento) {
        for (Method m : ouvintes) {
            if (evento.isCanceled()) {
                break;
            }
            if (m.getParameterTypes()[0].isInstance(evento)) {
                try {
                    m.invoke(null, evento);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return evento.isCanceled();
    }
}
