package mvp;

/** A view driven by an MvpPresenter. */
public interface BaseView {
}
