/*
 * Registers exactly one child mapper at construction. MergedDataBinderMapper then routes every
 * layout lookup to that mapper.
 */
package androidx.databinding;

/**
 * The mapper that the data binding compiler generates for the app module and DataBindingUtil loads by this name:
 * it hands the app's layouts to the app's own mapper (com.fenrevia.noz_shz.DataBinderMapperImpl).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenrevia.noz_shz.DataBinderMapperImpl());
    }
}
