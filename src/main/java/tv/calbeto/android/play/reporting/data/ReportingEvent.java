package tv.calbeto.android.play.reporting.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportingEvent {

    /**
     * The payload and its event type must be non-null. This also overwrites event with the
     * lowercased type, so "Play" becomes "play".
     */
    public void setPayload(IReportingPayload payload) {
        this.payload = payload;
        this.event = payload.getEventType().toLowerCase();
    }

    @Override
    public ReportingEvent clone() {
        // Returns null if any reflective step fails.
        return (ReportingEvent) cloneObject(this);
    }

    private Object cloneObject(Object obj){
        try{
            // Each cloned class, including the runtime class of the payload, needs an accessible
            // no-arg constructor; otherwise the whole clone returns null.
            Object clone = obj.getClass().newInstance();

            for (Field field : allFields(obj.getClass())) {
                field.setAccessible(true);

                // Null and final fields are skipped, so they keep whatever the new instance's
                // constructor set.
                if(field.get(obj) == null || Modifier.isFinal(field.getModifiers())){
                    continue;
                }

                // interface types have no superclass
                if(field.getType().isPrimitive() || field.getType().equals(String.class) ||
                        Number.class.equals(field.getType().getSuperclass()) ||
                        field.getType().equals(Boolean.class)){
                    field.set(clone, field.get(obj));
                } else {
                    Object childObj1 = field.get(obj);

                    // A field that points back at its own object is pointed at the clone, so the
                    // recursion does not loop. Longer cycles are not detected.
                    if(childObj1 == obj){
                        field.set(clone, clone);
                    } else {
                        field.set(clone, cloneObject(field.get(obj)));
                    }
                }

            }

            return clone;
        }catch(Exception e){
            // Any exception aborts the clone and yields null; in a nested call, that null becomes
            // the field's value.
            return null;
        }
    }

    private static List<Field> allFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    public ContextVariables getContexts() {
        return contexts;
    }

    public String getEmitter() {
        return emitter;
    }

    public EnvironmentVariables getEnvironmentVariables() {
        return environment;
    }

    public String getEvent() {
        return event;
    }

    public String getId() {
        return id;
    }

    public IReportingPayload getPayload() {
        return payload;
    }

    public String getScope() {
        return scope;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setContexts(ContextVariables contexts) {
        this.contexts = contexts;
    }

    public void setEmitter(String emitter) {
        this.emitter = emitter;
    }

    public void setEnvironmentVariables(EnvironmentVariables environment) {
        this.environment = environment;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Defines what type of video it is, can be broadcast, for instance
     */
    private String scope = "omnia";
    /**
     * Is a unique event id, that starts with the type of reporting event, followed by -
     */
    private String id;
    /**
     * The type of event
     */
    private String event;
    /**
     * The Data extracted from the hit in the report also called payload.
     */
    private IReportingPayload payload;
    /**
     * Unix time stamp in miliseconds.
     */
    private long time;

    /// contains an ID, describing the emit origin
    private String emitter;
    /// contains the current version of this reporting specification
    private String version;
    /// contains a list of currently set environment variables.
    private EnvironmentVariables environment = new EnvironmentVariables();
    /// contains a list of currently set context variables.
    private ContextVariables contexts = new ContextVariables();
}
