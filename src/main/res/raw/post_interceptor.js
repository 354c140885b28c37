/* Reports form submits, ajax POSTs and link clicks to the app's "interception" interface. */
(function () {
    if (window.kgoInterceptorInstalled || !window.interception) {
        return;
    }
    window.kgoInterceptorInstalled = true;

    function reportForm(form) {
        interception.customSubmit(form.action || location.href, form.getAttribute('name') || '',
            (form.getAttribute('method') || 'GET').toUpperCase(), form.getAttribute('target') || '');
    }

    /* A submit event, and form.submit(), which fires none. */
    document.addEventListener('submit', function (event) {
        reportForm(event.target);
    }, true);
    var formSubmit = HTMLFormElement.prototype.submit;
    HTMLFormElement.prototype.submit = function () {
        reportForm(this);
        return formSubmit.apply(this, arguments);
    };

    document.addEventListener('click', function (event) {
        var node = event.target;
        while (node && !(node.tagName && node.tagName.toUpperCase() === 'A')) {
            node = node.parentNode;
        }
        if (node && node.href) {
            interception.customLinkClick(node.href);
        }
    }, true);

    var xhrOpen = XMLHttpRequest.prototype.open;
    var xhrSend = XMLHttpRequest.prototype.send;
    XMLHttpRequest.prototype.open = function (method) {
        this.kgoMethod = String(method).toUpperCase();
        return xhrOpen.apply(this, arguments);
    };
    XMLHttpRequest.prototype.send = function (body) {
        if (this.kgoMethod === 'POST') {
            interception.customAjax('POST', body == null ? '' : String(body));
        }
        return xhrSend.apply(this, arguments);
    };
})();
