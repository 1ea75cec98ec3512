// The CMS stand-in's small version of jquery.js: it stands in for jQuery with a selector function only.
window.$ = window.jQuery = function (selector) {
    return document.querySelectorAll(selector);
};
